// Stand-in for com.facebook.GraphResponse (the Facebook SDK, a sign-in service that can't be had
// here). Not the real SDK: handed to GraphRequest callbacks alongside the profile JSON.
package com.facebook;

public final class GraphResponse {

    GraphResponse() {
    }
}
