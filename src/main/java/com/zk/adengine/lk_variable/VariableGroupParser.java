/*
 * Builds a group of variables whose values are picked from a shared list by a per-variable index
 * expression. parse attaches each variable child to the group, creating and registering it with
 * the engine if needed, and records its index-expression text. It collects value children either
 * as literal strings or as TemplateTokens, and after the closing tag it builds one Expression per
 * variable with this object as listener. onValueChanged maps an expression result to a list entry
 * and sets the variable. onTextReady refreshes template-backed entries and re-applies every
 * binding.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class VariableGroupParser implements Expression.ExpressionListener, TemplateToken.TextCallback {
    /**
     * One Expression per variable, in variableNames order; filled only after parsing reaches the
     * closing tag.
     */
    private ArrayList<Expression> bindings;
    /**
     * Aligned with values; null marks a literal entry, otherwise the entry comes from this
     * TemplateToken.
     */
    private ArrayList<TemplateToken> expressions;
    private String name;
    private LockScreenEngine sdk;
    private ArrayList<String> values;
    /**
     * The group's variables; index i matches index i of variables and bindings.
     */
    private ArrayList<Variable> variableNames;
    /**
     * Index-expression text for each variable, aligned with variableNames.
     */
    private ArrayList<String> variables;

    public VariableGroupParser(LockScreenEngine sdk) {
        this.sdk = sdk;
        this.variableNames = new ArrayList<>();
        this.variables = new ArrayList<>();
        this.values = new ArrayList<>();
        this.expressions = new ArrayList<>();
        this.bindings = new ArrayList<>();
    }

    /**
     * The float is truncated to an index into values, so 1.7 picks values[1]. Negative or
     * too-large results leave the variable unchanged. Only the first variable with a matching name
     * is updated.
     */
    @Override
    public void onValueChanged(String key, float value) {
        // The key carries a suffix after the last '.', strip it to get the variable name.
        String variableName = key.substring(0, key.lastIndexOf('.'));
        for (Variable var : this.variableNames) {
            if (var.getName().equals(variableName) && value >= 0.0f && value < ((float) this.values.size())) {
                var.setValue(this.values.get((int) value));
                break;
            }
        }
    }

    public boolean parse(XmlPullParser parser) {
        String nameAttr = decrypt_string.decrypt(new int[]{11660, 248, 245, 252, 233});
        this.name = parser.getAttributeValue((String) null, nameAttr);
        try {
            int type = parser.next();
            while (true) {
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (type != XmlPullParser.START_TAG) {
                    if (type == XmlPullParser.END_TAG && parser.getName().equals(decrypt_string.decrypt(new int[]{32074, 28, 43, 56, 11, 56, 56, 43, 51}))) {
                        break;
                    }
                } else {
                    String startTag = parser.getName();
                    String variableName = decrypt_string.decrypt(new int[]{46020, 146, 165, 182});
                    if (startTag.equals(variableName)) {
                        String nameAttr2 = decrypt_string.decrypt(new int[]{61444, 106, 101, 105, 97});
                        String varName = parser.getAttributeValue((String) null, nameAttr2);
                        // An existing engine variable is reused rather than replaced, and its
                        // group is overwritten with this group's name.
                        Variable var = this.sdk.variables.getVariable(varName);
                        if (var == null) {
                            var = new Variable(this.sdk, varName);
                            this.sdk.variables.addVariable(var);
                        }
                        var.group = this.name;
                        this.variableNames.add(var);
                        this.variables.add(parser.getAttributeValue((String) null, decrypt_string.decrypt(new int[]{23424, 233, 238, 228, 229, 248})));
                    } else {
                        String currentTag = parser.getName();
                        String expressionName = decrypt_string.decrypt(new int[]{26822, 143, 178, 163, 171});
                        if (currentTag.equals(expressionName)) {
                            String nameAttr3 = decrypt_string.decrypt(new int[]{20013, 91, 76, 65, 88, 72});
                            String value = parser.getAttributeValue((String) null, nameAttr3);
                            String operatorName = decrypt_string.decrypt(new int[]{35877, 101});
                            // A value containing the marker substring becomes a template; the
                            // token's current text is stored now and replaced later in
                            // onTextReady.
                            if (value.contains(operatorName)) {
                                TemplateToken token = new TemplateToken(this.sdk, value, this);
                                this.values.add(token.getText());
                                this.expressions.add(token);
                            } else {
                                this.values.add(value);
                                this.expressions.add((TemplateToken) null);
                            }
                        }
                    }
                }
                type = parser.next();
            }
            // Runs once, after the closing tag. Each Expression is named with the variable name
            // plus a fixed suffix, and onValueChanged recovers the name by cutting at the last
            // '.'.
            for (int i = 0; i < this.variableNames.size(); i++) {
                Variable variable = this.variableNames.get(i);
                ArrayList<Expression> arrayList = this.bindings;
                LockScreenEngine lockScreenEngine = this.sdk;
                StringBuilder sb = new StringBuilder();
                String prefixName = decrypt_string.decrypt(new int[]{11913, 167, 224, 231, 237, 236, 241});
                arrayList.add(new Expression(lockScreenEngine, sb.append(variable.getName()).append(prefixName).toString(), this.variables.get(i), 0.0f, this, false));
            }
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Finds the first entry whose token text equals the delivered text and rewrites it in place.
     * It then re-runs onValueChanged for every binding so the variables pick up current entries.
     * With no matching token, only the re-application happens.
     */
    @Override
    public void onTextReady(String text) {
        int i = 0;
        for (TemplateToken expr : this.expressions) {
            if (expr != null && expr.getText().equals(text)) {
                this.values.remove(i);
                this.values.add(i, text);
                break;
            }
            i++;
        }
        for (Expression binding : this.bindings) {
            onValueChanged(binding.name, binding.getValue());
        }
    }
}
