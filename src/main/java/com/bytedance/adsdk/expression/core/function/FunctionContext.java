/*
 * Holds the name and the evaluated argument array for one function invocation. The setters fill
 * it, and the getters return the stored references exactly as they were set.
 */
package com.bytedance.adsdk.expression.core.function;

import com.common.decrypt_string;

import java.util.Arrays;

/**
 * 函数体
 */
public class FunctionContext {

    /**
     * 函数名
     */
    private String name;

    /**
     * 函数参数
     */
    private Object[] args;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public String toString() {
        // Joins decoded literal text with the name, a quote character, Arrays.toString of the
        // arguments and a closing brace; a null args array prints as null.
        return decrypt_string.decrypt(new int[]{63868, 49, 25, 8, 20, 19, 24, 46, 25, 15, 9, 16, 8, 7, 17, 25, 8, 20, 19, 24, 50, 29, 17, 25, 65, 91}) + name + '\'' + decrypt_string.decrypt(new int[]{42459, 247, 251, 186, 169, 188, 168, 230}) + Arrays.toString(args) + '}';
    }
}
