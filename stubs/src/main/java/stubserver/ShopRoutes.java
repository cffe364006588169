/*
 * Stand-in for the app's backend servers (not served by any registry): the online shop's calls (host2),
 * on the server's own in-memory data.
 */
package stubserver;

class ShopRoutes {

    static void register(StubServer s) {
    }
}
