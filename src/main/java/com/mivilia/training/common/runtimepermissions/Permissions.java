/*
 * Three plain outcome constants, with no fields or methods of their own.
 */
package com.mivilia.training.common.runtimepermissions;

/**
 * 授权结果
 */
enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
