// Stand-in for the omc compiler used by the IDE's OMCProxy: a tiny library loaded by loadModel(Modelica).
package Modelica "The few library classes the stand-in offers"
  package Blocks "Signal blocks"
    package Interfaces
      connector RealInput = input Real "signal in"
        annotation(Icon(coordinateSystem(extent={{-100,-100},{100,100}}), graphics={Polygon(points={{-100,100},{100,0},{-100,-100},{-100,100}}, lineColor={0,0,127}, fillColor={0,0,127}, fillPattern=FillPattern.Solid)}));
      connector RealOutput = output Real "signal out"
        annotation(Icon(coordinateSystem(extent={{-100,-100},{100,100}}), graphics={Polygon(points={{-100,100},{100,0},{-100,-100},{-100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid)}));
      partial block SISO "one signal in, one out"
        RealInput u annotation(Placement(transformation(extent={{-140,-20},{-100,20}})));
        RealOutput y annotation(Placement(transformation(extent={{100,-10},{120,10}})));
        annotation(Icon(graphics={Rectangle(extent={{-100,-100},{100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Text(extent={{-150,150},{150,110}}, textString="%name", lineColor={0,0,255})}));
      end SISO;
    end Interfaces;
    package Math
      block Gain "y is k times u"
        extends Interfaces.SISO;
        parameter Real k = 1 "factor";
      equation
        y = k*u;
        annotation(Icon(graphics={Polygon(points={{-100,-100},{-100,100},{100,0},{-100,-100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Text(extent={{-150,-140},{150,-100}}, textString="k=%k")}));
      end Gain;
    end Math;
    package Continuous
      block Integrator "y grows by k times u per second"
        extends Interfaces.SISO;
        parameter Real k = 1 "factor";
        parameter Real y_start = 0 "y at the start";
      initial equation
        y = y_start;
      equation
        der(y) = k*u;
        annotation(Icon(graphics={Line(points={{-80,-80},{80,80}}, color={0,0,127}), Text(extent={{-40,60},{40,0}}, textString="1/s")}));
      end Integrator;
    end Continuous;
    package Sources
      block Constant "y is always k"
        parameter Real k = 1 "value of y";
        Interfaces.RealOutput y annotation(Placement(transformation(extent={{100,-10},{120,10}})));
      equation
        y = k;
        annotation(Icon(graphics={Rectangle(extent={{-100,-100},{100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Line(points={{-80,0},{80,0}}, color={0,0,0})}));
      end Constant;
    end Sources;
  end Blocks;
end Modelica;
