// Stand-in for the com.kwchina.applib app framework library: HTTP method of a request.
package com.kwchina.applib.net;

public enum NetLinkerMethod {
    GET, POST
}
