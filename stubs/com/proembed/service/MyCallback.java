// Stand-in for the shop box's device service library: the listener of MyService.
package com.proembed.service;

public interface MyCallback {
    void callback(String s, String s1);
}
