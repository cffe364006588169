// Stand-in for the QQ open SDK (com.tencent.tauth, not served by any registry): an error; the stand-in never fails.
package com.tencent.tauth;

public class UiError {
}
