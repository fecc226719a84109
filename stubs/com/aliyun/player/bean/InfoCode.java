// Stand-in for the player SDK's info codes, which no registry here serves.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition, BufferedPosition
}
