// Stand-in for the Aliyun editor input parameters: an empty bean made by its Builder.
package com.aliyun.svideo.editor.bean;

public class AlivcEditInputParam {
    public static class Builder {
        public AlivcEditInputParam build() {
            return new AlivcEditInputParam();
        }
    }
}
