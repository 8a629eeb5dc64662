package com.obbedor.wise.seller.activity.login;

/**
 * 常量类，存储预置的Demo账号和密码
 */
public class DemoAccountConstant {
    /**
     * Demo账号列表
     * 账号、密码为同一索引位置相同
     */
    public static final String[][][] DEMO_ACCOUNTS = {
            {
                    {"10000000001","10000000002","10000000003","10000000004","10000000005","10000000006","10000000007","10000000008","10000000009"},
                    {"user_a01","user_a02","user_a03","user_a04","user_a05","user_a06","user_a07","user_a08","user_a09"},
                    {"user_b01","user_b02","user_b03","user_b04","user_b05","user_b06","user_b07","user_b08","user_b09"},
                    {"user_c01","user_c02","user_c03","user_c04","user_c05","user_c06","user_c07","user_c08","user_c09"}
            },
            {
                    {"10000000011","10000000012","10000000013","10000000014","10000000015","10000000016","10000000017","10000000018","10000000019"},
                    {"user_d01","user_d02","user_d03","user_d04","user_d05","user_d06","user_d07","user_d08","user_d09"},
                    {"user_e01","user_e02","user_e03","user_e04","user_e05","user_e06","user_e07","user_e08","user_e09"},
                    {"user_f01","user_f02","user_f03","user_f04","user_f05","user_f06","user_f07","user_f08","user_f09"}
            },
            {
                    {"10000000021","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.user@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example"},
                    {"demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","user_g01","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example"},
                    {"demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","user_g02","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example"},
                    {"demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","user_g03","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example","demo.account@mail.example"}
            }
    };

    /**
     * Demo账号密码列表
     */
    public static final String[][][] DEMO_ACCOUNTS_PASSWORD = {
            {
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"}
            },
            {
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"},
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_A"}
            },
            {
                    {"PASSWORD_PLACEHOLDER_A","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_C","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B"},
                    {"PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B"},
                    {"PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B"},
                    {"PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B","PASSWORD_PLACEHOLDER_B"}
            }
    };
}
