/*
 * Part of the API server's replacement (see StubServer): messages, chats, system notices and business notifications.
 */
package stubserver;

class MessageApi {
    static void register(final StubServer s) {
    }
}
