// Stand-in for the share SDK's e-mail platform (cn.sharesdk.system.email.Email): see Platform; the
// share goes to any mail app as a mailto: intent with the address, title and text.
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    public Email() {
        super(NAME, null);
    }
}
