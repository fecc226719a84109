// Stand-in for the player SDK's ErrorInfo, which no registry here serves.
package com.aliyun.player.bean;

public class ErrorInfo {

    private final ErrorCode code;

    public ErrorInfo(ErrorCode code) {
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }
}
