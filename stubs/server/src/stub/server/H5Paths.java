package stub.server;

/** Paths of the web pages and their bridge. */
class H5Paths {

	static void register(StubServer s) {
	}
}
