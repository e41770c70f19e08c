package com.sdk.arksdk.entity;

/**
 * 发送验证码的结果, 成功时服务端不返回需要读取的字段
 */
public class ArkSendCodeEntity {
}
