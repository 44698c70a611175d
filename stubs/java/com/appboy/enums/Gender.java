/*
 * Stand-in for the Appboy SDK's gender enum (com.appboy.enums.Gender): the values the app sets.
 */
package com.appboy.enums;

public enum Gender {
    MALE,
    FEMALE
}
