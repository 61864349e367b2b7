/*
 * Keeps a name-to-Variable map for a LockScreenEngine and creates entries lazily the first time a
 * name is bound, set or read. Every method locks the store itself. setValue applies writes on the
 * engine's main thread, posting to its handler when called from another thread, so listeners added
 * through bindListener are updated there.
 */
package com.zk.adengine.lk_variable;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.HashMap;

public class VariableStore {
	private LockScreenEngine context;
	private HashMap<String, Variable> variables = new HashMap<String, Variable>();

	public VariableStore(LockScreenEngine context) {
		this.context = context;
	}

	public synchronized void clear() {
		variables.clear();
	}

	/**
	 * Only the first Variable registered under a name is kept; a later one with the same name is
	 * dropped, so listeners already bound stay attached.
	 */
	public synchronized void addVariable(Variable variable) {
		if (variables.get(variable.getName()) == null) {
			variables.put(variable.getName(), variable);
		}
	}

	public synchronized void bindListener(String name, ValueSource element) {
		Variable variable = variables.get(name);
		if (variable == null) {
			variable = new Variable(context, name);
			addVariable(variable);
		}
		variable.addListener(element);
	}

	public synchronized void setValue(final String name, final String value) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				synchronized (VariableStore.this) {
					Variable variable = variables.get(name);
					if (variable == null) {
						variable = new Variable(context, name);
						addVariable(variable);
					}
					variable.setValue(value);
				}
			}
		};
		// With a null context the update runs inline; from a non-main thread it is deferred, so
		// resolveValue may still return the old value right after this call.
		if (context == null || Thread.currentThread() == context.mainThread) {
			r.run();
		} else {
			context.mainHandler.post(r);
		}
	}
	 
	/**
	 * Two names matched against decrypted strings are answered from the engine's logical height or
	 * width while that is non-zero; a height of 1920 yields "1920" followed by a decrypted suffix.
	 * Any other name is created if missing and its value returned.
	 */
	public synchronized String resolveValue(String name) {
		if (decrypt_string.decrypt(new int[]{47771,232,248,233,254,254,245,196,243,254,242,252,243,239}).equals(name)
				&& context.getLogicalHeight() != 0) {
			return context.getLogicalHeight() + decrypt_string.decrypt(new int[]{42072});
		} else if (decrypt_string.decrypt(new int[]{38224,35,51,34,53,53,62,15,39,57,52,36,56}).equals(name)
				&& context.getLogicalWidth() != 0) {
			return context.getLogicalWidth() + decrypt_string.decrypt(new int[]{41540});
		}

		Variable var = variables.get(name);
		if (var == null) {
			var = new Variable(context, name);
			addVariable(var);
		}

		return var.getValue();
	}

	/**
	 * Unlike the other lookups, this returns null for an unknown name instead of creating it.
	 */
	public synchronized Variable getVariable(String name) {
		return variables.get(name);
	}


}
