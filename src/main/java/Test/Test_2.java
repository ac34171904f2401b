/*
 * Declares an empty entry point; running it does nothing.
 */
package Test;

public class Test_2 {
	public static void main(String[] args){
	}
}
