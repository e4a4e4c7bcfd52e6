package com.weltario.qingpai.entity;

/**
 * Kept in the local cache as JSON only; no field of it is read yet.
 */
public class MessageItem {
}
