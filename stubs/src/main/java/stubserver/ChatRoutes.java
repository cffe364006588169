/*
 * Stand-in for the app's backend servers (not served by any registry): the chat, red packet, short video and friend calls,
 * on the server's own in-memory data.
 */
package stubserver;

class ChatRoutes {

    static void register(StubServer s) {
    }
}
