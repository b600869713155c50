package com.v1.toujiang.constant;

/**
 * 定义常量
 */
public class ConstantStr {
    // 常见问题
    public static final String URL_QUESTIONS_RECHARGE="http://static.example/app/tj_qa.html";
    // 签到规则
    public static final String RULE_SIGN="http://static.example/app/signin_rule.html";
    // 马甲币充值规则
    public static final String RULE_VEST_COIN_RECHARGE="http://static.example/app/recharge_rule.html";
    // 提现规则
    public static final String RULE_WITHDRAW="http://static.example/app/cash_rule.html";
}
