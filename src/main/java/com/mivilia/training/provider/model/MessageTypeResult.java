package com.mivilia.training.provider.model;

/**
 * Reply of getMessageType; nothing reads its members.
 */
public class MessageTypeResult {
}
