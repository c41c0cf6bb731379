package com.cloud.basic.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

/** A field declared as the base type reads back as the subtype its label names. */
public class RuntimeTypeAdapterFactoryTest {
    abstract static class Shape {
        int x;
    }

    static class Circle extends Shape {
        int radius;
    }

    static class Square extends Shape {
        int side;
    }

    static class Drawing {
        Shape top;
    }

    @Test
    public void aRegisteredLabelReadsAsItsSubtype() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new RuntimeTypeAdapterFactory<>(Shape.class, "type")
                .registerSubtype(Circle.class, "circle").registerSubtype(Square.class, "square")).create();

        Drawing drawing = gson.fromJson("{\"top\":{\"type\":\"circle\",\"radius\":2,\"x\":4}}", Drawing.class);

        assertTrue(drawing.top instanceof Circle);
        assertEquals(2, ((Circle) drawing.top).radius);
        assertEquals(4, drawing.top.x);
    }
}
