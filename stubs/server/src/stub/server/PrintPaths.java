package stub.server;

/** Paths of the printing. */
class PrintPaths {

	static void register(StubServer s) {
	}
}
