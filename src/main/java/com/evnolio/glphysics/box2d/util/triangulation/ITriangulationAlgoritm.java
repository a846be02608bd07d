package com.evnolio.glphysics.box2d.util.triangulation;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Интерфейс работы с алгоритмами триангулации полигональных объектов
 */
public interface ITriangulationAlgoritm {
    /**
     * Выполнить геометрическое вычисление треугольников
     * 
     * @param aPoints
     *            - набор точек
     * @return - набор полученных фигур
     */
    List<Vector2> computeTriangles(List<Vector2> aPoints);
}
