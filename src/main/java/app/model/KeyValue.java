/*
 * Pairs a String key with a value of type T, both set by the constructor and read through getters.
 */
package app.model;

public class KeyValue<T>{

    String key;
    T value;
    public KeyValue(String key, T value){
        this.key = key;
        this.value = value;
    }

    public T getValue(){
        return value;
    }

    public String getKey(){
        return key;
    }


}
