/*
 * Holds the login reply: the user id and the token, both as strings.
 */
package com.mivilia.training.provider.model;

public class LoginResult {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
