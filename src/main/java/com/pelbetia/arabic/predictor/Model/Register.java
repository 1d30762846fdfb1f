/*
 * Carries the four sign-up fields. It has no getters, so its values leave only through
 * serialization of the fields.
 */
package com.pelbetia.arabic.predictor.Model;

/**
 * The body of ApiService.Register.
 */
public class Register {
    private String name;
    private String phone;
    private String email;
    private String password;

    /**
     * Stores each argument as given; nothing is trimmed or checked here.
     */
    public Register(String name, String phone, String email, String password) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.password = password;
    }
}
