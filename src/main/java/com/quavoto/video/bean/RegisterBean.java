package com.quavoto.video.bean;

/**
 * The register answer has the login answer's shape; ToRegisAct reads data.userinfo.token.
 */
public class RegisterBean extends LoginBean {
}
