package com.bralerio.posapp.event;

/**
 * 登录失效事件
 */
public class LoginInvalidEvent {
}
