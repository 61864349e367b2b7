/*
 * Resolves one template source string to text and keeps that text current. The constructor
 * classifies the source into a kind: 0 is an engine variable, 1 is fixed text, 2 is a conditional
 * that chooses among values by Expression conditions, 3 is the integer value of an Expression, and
 * 4 is a concatenation of child tokens. Once the fields are set, refresh computes text for the
 * kind and pushes it to the listener. Later changes arrive through onValueChanged, update or
 * childListener, and each reruns refresh, so nested tokens make their parent recompute.
 */
package com.zk.adengine.lk_expression;

import com.common.decrypt_string;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_variable.ValueSource;

import java.util.ArrayList;

public class TemplateToken implements ValueSource, Expression.ExpressionListener {
   private LockScreenEngine sdk;
   private TextCallback listener;
   private String expression;
   /**
    * Stays at its default 0 for an empty source, and for a prefixed source whose name before '('
    * differs from the prefix; refresh then treats expression as a variable name.
    */
   private int kind;
   private String text;
   private Expression valueRef;
   private ArrayList<Expression> parts;
   private ArrayList<Object> values;
   private ArrayList<TemplateToken> children;
   /**
    * Keeps refresh idle until construction ends, since child tokens built here call childListener
    * before parts, values or children are complete.
    */
   private boolean ready;
   /**
    * Passed to child tokens instead of the owner's listener, so a child's new text makes this
    * token recompute and then notify its own listener.
    */
   private TextCallback childListener = new TemplateToken.TextCallback() {
      @Override
      public void onTextReady(String childText) {
         TemplateToken.this.refresh();
      }
   };

   public TemplateToken(LockScreenEngine sdk, String source, TextCallback listener) {
      this.sdk = sdk;
      this.expression = source;
      this.listener = listener;
      String blank = decrypt_string.decrypt(new int[]{61979});
      if(source.isEmpty()) {
         this.text = blank;
      } else {
         char first = source.charAt(0);
         String prefix = decrypt_string.decrypt(new int[]{50843, 242, 253, 254, 247, 232, 254});
         String name;
         if(source.startsWith(prefix)) {
            // 40 is the char code of '('; the source is expected to end with ')', which the
            // substring drops. Without '(' the index is -1 and substring throws.
            int openIndex = source.indexOf(40);
            name = source.substring(0, openIndex);
            ArrayList<String> arguments = Expression.split(source.substring(openIndex + 1, source.length() - 1));
            if(name.equals(prefix)) {
               // Conditional: pairs of condition and value, followed by a fallback value.
               this.kind = 2;
               this.parts = new ArrayList<>();
               this.values = new ArrayList<>();
               // Example with 5 arguments: lastIndex is 4, the loop pairs (0,1) and (2,3), and
               // argument 4 is the fallback. With 4 arguments the pairs are (0,1) and (2,3), and
               // argument 3 is added again as the fallback.
               int lastIndex = arguments.size() - 1;

               String quote;
               String value;
               for(int index = 0; index < lastIndex; index += 2) {
                  this.parts.add(new Expression(this.sdk, null, arguments.get(index), 0.0F, this, false));
                  value = arguments.get(index + 1);
                  quote = decrypt_string.decrypt(new int[]{38423, 48});
                  // Values containing the marker have their first and last characters stripped and
                  // are kept as plain strings; all other values become child tokens.
                  if(value.contains(quote)) {
                     this.values.add(value.substring(1, value.length() - 1));
                  } else {
                     this.values.add(new TemplateToken(this.sdk, value, this.childListener));
                  }
               }

               value = arguments.get(arguments.size() - 1);
               quote = decrypt_string.decrypt(new int[]{38423, 48});
               if(value.contains(quote)) {
                  this.values.add(value.substring(1, value.length() - 1));
               } else {
                  this.values.add(new TemplateToken(this.sdk, value, this.childListener));
               }
            }
         } else {
            String separator = decrypt_string.decrypt(new int[]{9405, 150});
            if(source.contains(separator)) {
               // The source is rewritten by one removal and one replacement, then split by
               // parseChildren into child tokens whose texts are joined in refresh.
               this.kind = 4;
               String joined = source.replace(decrypt_string.decrypt(new int[]{4703, 127}), blank);
               joined = joined.replace(separator, decrypt_string.decrypt(new int[]{52733, 131}));
               this.children = this.parseChildren(joined);
            } else if(first == '\'') {
               this.kind = 1;
               this.text = source.substring(1, source.length() - 1);
            } else if(first != '#' && first != '@') {
               if(source.contains(decrypt_string.decrypt(new int[]{25820, 255}))) {
                  this.kind = 3;
                  this.valueRef = new Expression(this.sdk, null, source, 0.0F, this, false);
               } else {
                  this.kind = 1;
                  this.text = source;
               }
            } else {
               this.kind = 0;
               // The prefix character is dropped, and the token registers under the bare name so
               // the engine can call update on it.
               String variableName = source.substring(1);
               this.expression = variableName;
               this.sdk.putVariable(variableName, this);
            }
         }
      }

      this.ready = true;
      this.refresh();
   }

   private ArrayList<TemplateToken> parseChildren(String source) {
      ArrayList<TemplateToken> result = new ArrayList<>();
      String separator = decrypt_string.decrypt(new int[]{28922, 132});
      // String.split treats the separator as a regular expression and drops trailing empty pieces.
      String[] pieces = source.split(separator);

      for(int index = 0; index < pieces.length; ++index) {
         result.add(new TemplateToken(this.sdk, pieces[index], this.childListener));
      }

      return result;
   }

   private void refresh() {
      if(!this.ready) {
         return;
      }

      String blank = decrypt_string.decrypt(new int[]{32200});
      switch(this.kind) {
      case 0:
         this.text = this.sdk.variables.resolveValue(this.expression);
         break;
      case 2:
         this.resolveConditional();
         break;
      case 3:
         // The int cast truncates, so a value of 3.7 yields the text 3.
         this.text = blank + (int)this.valueRef.getValue();
         break;
      case 4:
         this.text = blank;
         // Child texts are appended in the order parseChildren produced them.
         for(TemplateToken child : this.children) {
            this.text = this.text + child.getText();
         }
         break;
      default:
         break;
      }

      // Replacing null means the listener and getText never receive null from this point on.
      if(this.text == null) {
         this.text = blank;
      }

      if(this.listener != null) {
         this.listener.onTextReady(this.text);
      }
   }

   // Picks the value of the first non-zero condition, or the last value when none matches.
   private void resolveConditional() {
      // values holds one more entry than parts, so index count is the fallback; it is applied
      // first and then overridden by the first match.
      int count = this.parts.size();
      Object fallback = this.values.get(count);
      String resolved;
      if(fallback instanceof String) {
         resolved = (String)fallback;
      } else {
         resolved = ((TemplateToken)fallback).getText();
      }

      this.text = resolved;

      for(int index = 0; index < count; ++index) {
         // Any non-zero value counts as true, including 0.5 or a negative value.
         if(this.parts.get(index).getValue() != 0.0F) {
            Object value = this.values.get(index);
            String selected;
            if(value instanceof String) {
               selected = (String)value;
            } else {
               selected = ((TemplateToken)value).getText();
            }

            this.text = selected;
            break;
         }
      }

   }

   public String getText() {
      // Falls back to a decrypted constant only before refresh has produced any text.
      String result;
      if(this.text == null) {
         result = decrypt_string.decrypt(new int[]{11667});
      } else {
         result = this.text;
      }

      return result;
   }

   @Override
   public void onValueChanged(String name, float value) {
      // Recomputes from current sources; the reported name and value are not used.
      this.refresh();
   }

   @Override
   public void update(String key, String value) {
      // Called for registered variables; refresh rereads the value through the engine.
      this.refresh();
   }

   public interface TextCallback {
      void onTextReady(String text);
   }
}
