/*
 * Part of the API server's replacement (see StubServer): the home tab, the user's profile and the settings (issue: home, profile, settings).
 */
package stubserver;

class UserApi {
    static void register(final StubServer s) {
    }
}
