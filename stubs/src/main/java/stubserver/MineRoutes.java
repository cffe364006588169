/*
 * Stand-in for the app's backend servers (not served by any registry): the Mine tab's calls: profile, company, points and money, settings, device-group admin,
 * on the server's own in-memory data.
 */
package stubserver;

class MineRoutes {

    static void register(StubServer s) {
    }
}
