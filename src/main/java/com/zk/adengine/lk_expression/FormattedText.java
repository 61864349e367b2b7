/*
 * Produces a display string from a printf-like format and a comma-separated argument list, and
 * recomputes it whenever an argument changes. The constructor splits the format into literal runs
 * and placeholder tokens. It turns each argument into a TemplateToken or an Expression, each of
 * which reports back to this object, and then builds the first string. Each later callback from an
 * argument reruns rebuild, which walks the tokens, takes arguments in order and passes the joined
 * text to the listener. The ready flag stops callbacks fired while arguments are still being built
 * from running rebuild before args exists.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.util.ArrayList;

public class FormattedText implements Expression.ExpressionListener, TemplateToken.TextCallback {
   /**
    * Receives every rebuilt string through onTextReady.
    */
   private TemplateToken.TextCallback listener;
   /**
    * Literal runs and placeholder markers in format order; each marker that rebuild recognises
    * consumes one entry of args, so args must hold at least that many entries or args.get throws.
    */
   private ArrayList<String> literals;
   private ArrayList<Object> args;
   private LockScreenEngine sdk;
   private boolean ready;

   public FormattedText(LockScreenEngine sdk, String format, String argList, TemplateToken.TextCallback listener) {
      this.sdk = sdk;
      this.listener = listener;
      this.literals = splitFormat(format);
      this.args = this.buildArgs(argList);
      // Set only after args is assigned, because argument objects created in buildArgs already
      // call back into rebuild during their own construction.
      this.ready = true;
      this.rebuild();
   }

   // Splits a format string into literal runs and one token per %d, %% or %s placeholder.
   private static ArrayList<String> splitFormat(String format) {
      ArrayList<String> tokens = new ArrayList<>();
      int length = format.length();
      String seed = decrypt_string.decrypt(new int[]{28184});
      String current = seed;
      // State 0 copies literal characters into current; state 1 means the previous character was
      // '%'.
      int state = 0;

      for(int index = 0; index < length; ++index) {
         char ch = format.charAt(index);
         if(state == 0 && ch != '%') {
            current = current + ch;
         } else if(state == 0 && ch == '%') {
            // The pending run is pushed on every '%', even when nothing was appended to it since
            // the last reset.
            tokens.add(current);
            state = 1;
            current = seed;
         } else {
            String token;
            // Any other character after '%' adds no token and is dropped together with the '%', so
            // scanning simply resumes with a fresh run.
            if(ch == 'd') {
               token = decrypt_string.decrypt(new int[]{465, 244, 181});
               tokens.add(token);
            } else if(ch == '%') {
               token = decrypt_string.decrypt(new int[]{30863, 170});
               tokens.add(token);
            } else if(ch == 's') {
               token = decrypt_string.decrypt(new int[]{36240, 181, 227});
               tokens.add(token);
            }

            // Back to literal mode after exactly one character, so only single-letter placeholders
            // are recognised.
            state = 0;
         }
      }

      // A trailing run is kept only if it grew past the seed, so a format that ends in a
      // placeholder adds no empty tail.
      if(!current.equals(seed)) {
         tokens.add(current);
      }

      return tokens;
   }

   private void rebuild() {
      // A no-op until the constructor finishes.
      if(!this.ready) {
         return;
      }

      // Advances only for tokens handled as placeholders; literal runs leave via continue before
      // the increment.
      int argIndex = 0;
      StringBuffer buffer = new StringBuffer();
      buffer.append(decrypt_string.decrypt(new int[]{44451}));

      // Literal parts are appended as they are; placeholder tokens consume the next argument.
      for(String literal : this.literals) {
         String part;
         if(literal.equals(decrypt_string.decrypt(new int[]{35524, 225, 160}))) {
            // The argument at this position must be an Expression, which buildArgs creates when
            // the argument source lacks its marker; otherwise the cast throws.
            Expression expression = (Expression)this.args.get(argIndex);
            // The int cast truncates toward zero, so 99.9 prints as 99 and stays below the 100
            // threshold.
            int value = (int)expression.getValue();
            String text = expression.text;
            // For these two sources a value of 100 or more is shown as a fixed string.
            if(text == null || !text.equals(decrypt_string.decrypt(new int[]{52495, 44, 124, 98, 124, 80, 122, 97, 125,
                  106, 110, 107, 80, 108, 96, 122, 97, 123}))
                  && !expression.text.equals(decrypt_string.decrypt(new int[]{63123, 176, 240, 242, 255, 255, 204, 254, 250,
                  224, 224, 246, 247, 204, 240, 252, 230, 253, 231})) || value < 100) {
               buffer.append(value);
            } else {
               part = decrypt_string.decrypt(new int[]{13538, 219, 219, 201});
               buffer.append(part);
            }
         } else {
            if(!literal.equals(decrypt_string.decrypt(new int[]{24821, 208, 134}))) {
               buffer.append(literal);
               continue;
            }

            // Here the argument must be a TemplateToken; its current text is inserted unchanged.
            part = ((TemplateToken)this.args.get(argIndex)).getText();
            buffer.append(part);
         }

         ++argIndex;
      }

      this.listener.onTextReady(buffer.toString());
   }

   /**
    * Splits with Expression.split; each piece containing the marker becomes a TemplateToken, and
    * any other piece becomes an Expression, with this object as the callback for both. A null
    * argList gives an empty list, so any placeholder in the format would then fail inside rebuild.
    */
   private ArrayList<Object> buildArgs(String argList) {
      ArrayList<Object> result = new ArrayList<>();
      if(argList != null) {
         for(String arg : Expression.split(argList)) {
            if(arg.contains(decrypt_string.decrypt(new int[]{7160, 184}))) {
               result.add(new TemplateToken(sdk, arg, this));
            } else {
               result.add(new Expression(sdk, null, arg, 0.0F, this, false));
            }
         }
      }

      return result;
   }

   @Override
   public void onValueChanged(String name, float value) {
      this.rebuild();
   }

   @Override
   public void onTextReady(String text) {
      this.rebuild();
   }
}
