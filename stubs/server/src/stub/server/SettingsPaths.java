package stub.server;

/** Paths of the account, settings, points, balance, help, feedback, pay and bill links. */
class SettingsPaths {

	static void register(StubServer s) {
	}
}
