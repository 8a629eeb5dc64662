package stub.server;

/** Paths of the online-order edition (product type 51). */
class OrderPaths {

	static void register(StubServer s) {
	}
}
