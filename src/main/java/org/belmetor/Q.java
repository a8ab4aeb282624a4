/*
 * Fetches one question from the remote service: getQuestionById sends the question id, the
 * student's details from C and a machine identifier as a form body, then fills a Q from the JSON
 * reply. Network failures are turned into a negative error_code with a short message rather than
 * thrown. mid produces the identifier once by running a Windows command and caches it in a static
 * field.
 */
package org.belmetor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Q{
    public int    error_code;
    public String error_message;
    public String question_id;
    public String class_name;
    public String initial_code;
    public String sample_input_output;
    public String type;
    /**
     * Cached machine identifier; null means it has not been computed yet.
     */
    public static  String mid;

    public static  String mid(){        
        if(mid==null){
            try{
                StringBuffer output = new StringBuffer();                
                // The wmic command exists only on Windows; elsewhere exec throws and the
                // identifier becomes "exception".
                Process SerNumProcess = Runtime.getRuntime().exec("wmic csproduct get UUID");
                BufferedReader sNumReader = new BufferedReader(new InputStreamReader(SerNumProcess.getInputStream()));

                String line = "";
                while ((line = sNumReader.readLine()) != null) {
                    output.append(line + "\n");
                }
                sNumReader.close();
                SerNumProcess.destroy(); // The output is read: release the process and its streams
                // Drop the header line of the wmic output
                mid = output.toString().substring(output.indexOf("\n"), output.length()).trim();
                if(mid.length()==0)
                    mid="zero_length";
            } catch (Exception e) {mid="exception";}
        }
        return mid;
    };    

    // Form-encodes a single parameter value; null is sent as "null"
    private static String enc(String value) throws java.io.UnsupportedEncodingException {
        // For example "a b&c" becomes "a+b%26c".
        return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
    }

    public static Q getQuestionById(String qid){
        Q ob=new Q();        
        try {
            // Each value is encoded so spaces, & and = inside it cannot split the form fields.
            String str =   "qid="      +enc(qid)
                        +"&student_id="+enc(C.get_student_id())
                        +"&mid="       +enc(mid())
                        +"&student_class="+enc(C.get_student_class())
                        +"&passcode="  +enc(C.get_passcode());

            URL url  =  new URL(C.get_path()+"get_question_by_id.php");
            URLConnection connection = url.openConnection(); 
            // Enabling output makes an HTTP connection send a POST carrying the body written
            // below.
            connection.setDoOutput(true);

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(str);
            // Closing the writer flushes the body, which must be sent before the reply is read.
            out.close();

            Scanner sc = new Scanner(connection.getInputStream());
            // Each reply line is parsed as its own JSON object; with several lines, the last one
            // decides the result.
            while(sc.hasNext()){
                String code = sc.nextLine();
                JSONObject jsonObj = (JSONObject)JSONValue.parse(code);
                // json-simple returns whole numbers as Long, hence this cast before narrowing to
                // int.
                long error_code = (Long)jsonObj.get("error_code");
                // The message is copied on success too, so it carries the service's text either
                // way.
                ob.error_message=(String)jsonObj.get("error_message");

                if(error_code==0){
                    ob.error_code=0;
                    ob.question_id=(String)jsonObj.get("question_id");
                    ob.class_name=(String)jsonObj.get("class_name");
                    ob.initial_code=(String)jsonObj.get("initial_code");
                    ob.type=(String)jsonObj.get("type");
                    ob.sample_input_output=(String)jsonObj.get("sample_input_output");
                } else {
                    // On failure the question fields stay null.
                    ob.error_code  = (int)error_code;
                }
            }            
            sc.close();
            
        } catch(java.net.UnknownHostException e){                
                ob.error_code=-1;
                ob.error_message="Host not reachable";
        } catch(java.io.FileNotFoundException e){
            ob.error_code=-2;
            ob.error_message="service not available";
        } catch(java.net.MalformedURLException e){
            ob.error_code=-3;
            ob.error_message="Malformed URL";
        } catch(java.io.IOException e){
            ob.error_code=-4;
            ob.error_message="IO error";
        }        
        return ob;
    }

    /**
     * Manual check: fetches one question id and prints each field.
     */
    public static void main(String[] args) throws Exception {
        Q q=Q.getQuestionById("input001");
        System.out.println("error_code = "+q.error_code);
        System.out.println("error_message = "+q.error_message);
        System.out.println("question_id = "+q.question_id);
        System.out.println("initial_code = "+q.initial_code);
        System.out.println("type="+q.type);
        System.out.println("sample="+q.sample_input_output);
    }
}
