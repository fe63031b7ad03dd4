package com.androidnetworking.common;

/** Stand-in for the networking library's request priority (see AndroidNetworking); not used. */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
