package com.oblenor.common.entity;

/**
 * One entry of the "list" of a module list answer, as JsonParser reads it with Gson.
 */
public class UploadStatusInfo extends BaseEntity {
}
