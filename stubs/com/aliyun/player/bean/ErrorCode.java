// Stand-in for the player SDK's error codes, which no registry here serves: one for each kind of
// error that the stand-in AliPlayer tells apart.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN, ERROR_DATASOURCE, ERROR_SERVER_DIED, ERROR_IO, ERROR_MALFORMED, ERROR_UNSUPPORTED,
    ERROR_TIMED_OUT
}
