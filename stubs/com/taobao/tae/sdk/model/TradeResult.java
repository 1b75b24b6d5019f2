// Stand-in for the Taobao TAE SDK's trade result (outside code no registry serves).
package com.taobao.tae.sdk.model;

public class TradeResult {
}
