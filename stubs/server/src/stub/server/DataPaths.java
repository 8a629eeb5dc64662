package stub.server;

/** Paths of the business data screens. */
class DataPaths {

	static void register(StubServer s) {
	}
}
