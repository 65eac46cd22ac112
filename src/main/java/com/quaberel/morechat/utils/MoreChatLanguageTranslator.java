/*
 * Translates one piece of text between two languages in the background, using the Translate client
 * from com.memetix.mst. A constructor stores the text and language pair and sets the client
 * credentials on the static Translate class. doInBackground then calls Translate.execute on a
 * worker thread, and onPostExecute hands the result to an InterfaceAsyncResponse on the UI thread
 * when one was given. The second constructor maps language names through languageStringToObject
 * and falls back to English for any name it does not match.
 */
package com.quaberel.morechat.utils;

import android.os.AsyncTask;

import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

public class MoreChatLanguageTranslator extends AsyncTask<String, String, String> {
    /**
     * Both constructors overwrite these starting values before the task runs.
     */
    Language languageFrom = Language.ENGLISH;
    Language languageTo = Language.ARABIC;
    String originalText;
    String fromLaguage;
    String toLaguage;
    String translatedText;
    InterfaceAsyncResponse  interfaceAsyncResponse;

    /**
     * Takes Language values directly and no callback, so onPostExecute delivers nothing; the
     * translation is reachable only through AsyncTask.get().
     */
    public MoreChatLanguageTranslator(String originalText, Language languageTo, Language languageFrom)
    {
        this.originalText = originalText;
        this.languageTo = languageTo;
        this.languageFrom = languageFrom;
        // Credentials live in static fields on Translate, so every construction sets them again
        // for all later calls.
        Translate.setClientId("YOUR_CLIENT_ID");
        Translate.setClientSecret("YOUR_CLIENT_SECRET");

    }

    public MoreChatLanguageTranslator(String originalText, String fromLaguage,String toLaguage, InterfaceAsyncResponse interfaceAsyncResponse)
    {
        this.originalText = originalText;
        this.fromLaguage = fromLaguage;
        this.toLaguage = toLaguage;
        this.interfaceAsyncResponse = interfaceAsyncResponse;

        // An unmatched name gives null, and each direction then falls back on its own to ENGLISH;
        // for example, an unknown source with a known target translates from English.
        this.languageFrom = languageStringToObject(this.fromLaguage);
        if(this.languageFrom == null)
        {
            this.languageFrom = Language.ENGLISH;
        }
        this.languageTo = languageStringToObject(this.toLaguage);
        if(this.languageTo == null)
        {
            this.languageTo = Language.ENGLISH;
        }
        Translate.setClientId("YOUR_CLIENT_ID");
        Translate.setClientSecret("YOUR_CLIENT_SECRET");

    }

    // Maps a language name by its position in Utils.languageArray; null if not found
    public Language languageStringToObject(String choosedLanguage)
    {
        Language languageObject = null;
        // The name must be non-null, since equals is called on it; a match at index 0 to 10 picks
        // the Language in the order below, for example a name equal to languageArray[3] gives
        // CHINESE_SIMPLIFIED, while a match at index 11 or later leaves null.
        for(int i=0; i<Utils.languageArray.length; i++)
        {
            if(choosedLanguage.equals(Utils.languageArray[i]))
            {
                if(i==0)
                {
                    languageObject = Language.ENGLISH;
                    break;
                }
                else if(i==1)
                {
                    languageObject = Language.ARABIC;
                    break;
                }
                else if(i==2)
                {
                    languageObject = Language.HINDI;
                    break;
                }
                else if(i==3)
                {
                    languageObject = Language.CHINESE_SIMPLIFIED;
                    break;
                }
                else if(i==4)
                {
                    languageObject = Language.CHINESE_TRADITIONAL;
                    break;
                }
                else if(i==5)
                {
                    languageObject = Language.SPANISH;
                    break;
                }
                else if(i==6)
                {
                    languageObject = Language.GERMAN;
                    break;
                }
                else if(i==7)
                {
                    languageObject = Language.PORTUGUESE;
                    break;
                }
                else if(i==8)
                {
                    languageObject = Language.KOREAN;
                    break;
                }
                else if(i==9)
                {
                    languageObject = Language.FRENCH;
                    break;
                }
                else if(i==10)
                {
                    languageObject = Language.RUSSIAN;
                    break;
                }
               
            }
        }
        return languageObject;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... originalTextArray)
    {
        // Translates the originalText field; any strings passed to execute() are ignored.
        try
        {
            translatedText = Translate.execute(originalText, languageFrom, languageTo);
        }
        catch (Exception e)
        {
            // Any failure becomes a message string returned in place of the translation, so the
            // callback receives text in both cases.
            translatedText = e.toString() + ". Connect To Internet.";
        }
        return translatedText;
    }

    @Override
    protected void onPostExecute(String translatedText) {
        super.onPostExecute(translatedText);

        // Null for the first constructor, which takes no callback.
        if (interfaceAsyncResponse != null)
        {
            interfaceAsyncResponse.asyncFinished(translatedText);
        }

    }
}
