package com.alipay.verify.alipay_verify;

public final class R {
  private R() {
  }
}
