// Stand-in for the omc compiler used by the IDE's OMCProxy: a tiny library loaded by loadModel(Modelica).
package Modelica "Small subset of the Modelica Standard Library"
  package Blocks "Input/output blocks"
    package Interfaces
      connector RealInput = input Real "Real input signal"
        annotation(Icon(coordinateSystem(extent={{-100,-100},{100,100}}), graphics={Polygon(points={{-100,100},{100,0},{-100,-100},{-100,100}}, lineColor={0,0,127}, fillColor={0,0,127}, fillPattern=FillPattern.Solid)}));
      connector RealOutput = output Real "Real output signal"
        annotation(Icon(coordinateSystem(extent={{-100,-100},{100,100}}), graphics={Polygon(points={{-100,100},{100,0},{-100,-100},{-100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid)}));
      partial block SISO "Single input, single output block"
        RealInput u annotation(Placement(transformation(extent={{-140,-20},{-100,20}})));
        RealOutput y annotation(Placement(transformation(extent={{100,-10},{120,10}})));
        annotation(Icon(graphics={Rectangle(extent={{-100,-100},{100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Text(extent={{-150,150},{150,110}}, textString="%name", lineColor={0,0,255})}));
      end SISO;
    end Interfaces;
    package Math
      block Gain "Output the product of a gain value with the input signal"
        extends Interfaces.SISO;
        parameter Real k = 1 "Gain value multiplied with input signal";
      equation
        y = k*u;
        annotation(Icon(graphics={Polygon(points={{-100,-100},{-100,100},{100,0},{-100,-100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Text(extent={{-150,-140},{150,-100}}, textString="k=%k")}));
      end Gain;
    end Math;
    package Continuous
      block Integrator "Output the integral of the input signal"
        extends Interfaces.SISO;
        parameter Real k = 1 "Integrator gain";
        parameter Real y_start = 0 "Initial or guess value of output";
      initial equation
        y = y_start;
      equation
        der(y) = k*u;
        annotation(Icon(graphics={Line(points={{-80,-80},{80,80}}, color={0,0,127}), Text(extent={{-40,60},{40,0}}, textString="1/s")}));
      end Integrator;
    end Continuous;
    package Sources
      block Constant "Generate constant signal"
        parameter Real k = 1 "Constant output value";
        Interfaces.RealOutput y annotation(Placement(transformation(extent={{100,-10},{120,10}})));
      equation
        y = k;
        annotation(Icon(graphics={Rectangle(extent={{-100,-100},{100,100}}, lineColor={0,0,127}, fillColor={255,255,255}, fillPattern=FillPattern.Solid), Line(points={{-80,0},{80,0}}, color={0,0,0})}));
      end Constant;
    end Sources;
  end Blocks;
end Modelica;
