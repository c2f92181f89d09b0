// Stand-in for the Facebook SDK, which no registry here serves.
package com.facebook;

public enum HttpMethod {
    GET, POST
}
