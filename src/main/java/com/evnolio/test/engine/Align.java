package com.evnolio.test.engine;

//Центр изображения
public enum Align {
	/**
	 * Each constant names the point of the image that the sprite's position refers to.
	 */
	LEFT_TOP, //позиция Vertex указывает на левый верхний угол изображения
	TOP,      //указывает на середину верхней кромки
	RIGHT_TOP,//на правый верхний
	LEFT, //на середину левой кромки
	CENTER,//в центр изображения
	RIGHT, //на середину правой кромки
	LEFT_BOTTOM,//на левый нижний угол
	BOTTOM,//на середину нижней кромки
	RIGHT_BOTTOM;//на правый нижний угол
}
