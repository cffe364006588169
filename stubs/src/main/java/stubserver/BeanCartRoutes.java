/*
 * Stand-in for the app's backend servers (not served by any registry): the chemical search, bean cart (procurement) and scanner calls,
 * on the server's own in-memory data.
 */
package stubserver;

class BeanCartRoutes {

    static void register(StubServer s) {
    }
}
