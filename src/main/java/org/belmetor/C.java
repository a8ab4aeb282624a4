/*
 * Loads a student's login details once from a local text file and serves them, plus a fixed server
 * base path and version string, through static getters. read_data picks the first existing file
 * from four fixed paths, parses its lines into the static fields, and ends the program with a
 * dialog when no file exists or reading fails. The getters that return file data call read_data
 * lazily, keyed on student_id being null.
 */
package org.belmetor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JOptionPane;

public class C{
    /**
     * Base URL that Q appends script names to, so it must end with a slash.
     */
    static  String  path="https://tutor.example/programs2122/";
    
    /**
     * Null until read_data finds a STUDENT_ID line; the getters use it as the loaded flag, so a
     * file without that line is reread on every getter call.
     */
    static  String  student_id=null;
    static  String  passcode=null;    
    static  String  student_class=null;
    static  String  ver="2021_04";
   
    public static void read_data()
    {
        try{
            File f1 = new File("c:/TutorBluej/userinfo.txt");
            File f2 = new File("c:/TutorBluej/TutorBluej/userinfo.txt");
            File f3 = new File("/Users/TutorBluej/userinfo.txt");
            File f4 = new File("/Users/userinfo.txt");
            
            
            File f=null;
            
            // The order sets priority: if both the first and fourth files exist, only the first is
            // read.
            if(f1.exists()){
                f = f1;
            } else if (f2.exists()) {
                 f = f2;
            } else if (f3.exists()) {
                f = f3;
            } else if (f4.exists()) {
                f = f4;
            }
            if(f == null){
                File fldr = new File("C:/TutorBluej");
                
                // The message depends on whether the expected folder exists at all; either way the
                // program then exits.
                if(!(fldr.isDirectory())){
                    JOptionPane.showMessageDialog(null,"Close BlueJ and place TutorBluej folder in C drive");
                } else {
                    JOptionPane.showMessageDialog(null,"userinfo file not found in c:/TutorBluej folder");
                }
                System.exit(0);
            }
            
            FileReader fr = new FileReader(f);
            BufferedReader fbr = new BufferedReader(fr);
            String line;
            
            while((line = fbr.readLine())!=null){
                // Upper-casing makes keys case-insensitive but also changes the values, e.g.
                // "password: abc" stores "ABC".
                line=line.toUpperCase();
                
                if(line.startsWith("STUDENT_ID:")){
                    // Takes everything after the first colon, trimmed, so "STUDENT_ID: A:1 " gives
                    // "A:1"; a later matching line overwrites an earlier one.
                    student_id  = line.substring(line.indexOf(":")+1).trim();
                    continue;
                } 
                if(line.startsWith("PASSWORD:")){
                    passcode  = line.substring(line.indexOf(":")+1).trim();
                    continue;
                } 
                // Matched without a colon, so any line starting with CLASS counts.
                if(line.startsWith("CLASS")){
                    student_class  = line.substring(line.indexOf(":")+1).trim();
                } 
            }
            fbr.close();
            
        } catch (IOException e){
            JOptionPane.showMessageDialog(null,"Authentication Failure "+e);
            System.exit(0);
        }
    }
    
    public static String get_student_id(){
        if(student_id == null)
            read_data();
        return student_id;
    }
    
    public static String get_path(){        
        return path;
    }
    
    public static String get_passcode(){
        if(student_id == null)
            read_data();
        return passcode;
    }    
    
    public static String get_student_class(){
        if(student_id == null)
            read_data();
        return student_class;
    }
    
    public static String get_ver(){
        return ver;
    }
   
}
