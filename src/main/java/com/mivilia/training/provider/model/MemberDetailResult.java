package com.mivilia.training.provider.model;

/**
 * Reply of getMemberDetail; nothing reads its members.
 */
public class MemberDetailResult {
}
