package com.by.yuquan.app.shopinfo;

/**
 * The goods share screen of ShareActivityV3_2 under the name its own binding is made for.
 */
public class ShareActivity_2 extends ShareActivityV3_2 {
}
