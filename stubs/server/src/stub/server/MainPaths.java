package stub.server;

/** Paths of the main screens (product types other than 51). */
class MainPaths {

	static void register(StubServer s) {
	}
}
