// Stand-in: host search error.
package com.atlassian.confluence.search.v2;

public class InvalidSearchException extends Exception {
}
