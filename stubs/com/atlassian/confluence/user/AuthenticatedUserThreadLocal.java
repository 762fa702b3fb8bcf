// Stand-in: host current user.
package com.atlassian.confluence.user;

public class AuthenticatedUserThreadLocal {
    private static final ThreadLocal<ConfluenceUser> USER = new ThreadLocal<>();

    public static void set(ConfluenceUser user) { USER.set(user); }
    public static ConfluenceUser get() { return USER.get(); }
    public static String getUsername() { return get() == null ? null : get().getName(); }
}
